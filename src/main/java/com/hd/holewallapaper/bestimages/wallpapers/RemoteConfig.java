package com.hd.holewallapaper.bestimages.wallpapers;

/**
 * Remote config carried as JSON under "kirit" and in the database; all fields public.
 */
public class RemoteConfig {

    public long romania;

    public long pleasures;

    public long power;

    public long patron;

    public long reptiles;

    public String irya;

    public String export;

    public String jacks;

    public String ambulance;

    public String newspapers11;

    public String newspapers12;

    public String newspapers21;

    public String newspapers22;

    public String newspapers31;

    public String newspapers32;

    public String newspapers41;

    public String newspapers42;

}
