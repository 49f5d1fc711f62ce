package com.hd.holewallapaper.bestimages.wallpapers;

/**
 * Holder pairing a RemoteConfig value with a long; both fields public.
 */
public class docs {

    public RemoteConfig switched;
    
    public long campus;
    
}
