package com.elrizo.pocketstego.shared;

import com.elrizo.pocketstego.helpers.StegoOptions;

import java.io.Serializable;

// Passed from fragment to fragment with info about options set so far
public class StegoData implements Serializable {
    /**
     * True when hiding text in an image, false when extracting it.
     */
    public boolean create;
    public String fileName;
    public StegoOptions opts;
}
