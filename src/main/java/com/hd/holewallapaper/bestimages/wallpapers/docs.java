package com.hd.holewallapaper.bestimages.wallpapers;

/**
 * Holder pairing an oxford value with a long; both fields public.
 */
public class docs {

    public oxford switched;
    
    public long campus;
    
}
