package com.veltarix.wallpaper.hdwallpaper;

/**
 * The ad config record, kept as JSON under "samir" and as the "coins" child of the remote node.
 * Gson and the database map it by its public fields.
 */
public class acta {
    public long convection;
    public long mushroom;
    public long cobra;
    public long payload;
    public long wizards;
    public String curry;
    public String woven;
    public String usually;
    public String sneak;
    public String mediator11;
    public String mediator12;
    public String mediator21;
    public String mediator22;
    public String mediator31;
    public String mediator32;
    public String mediator41;
    public String mediator42;

    public acta() {
    }
}
