package com.calnozo.minitempusfree;

/**
 * Empty interface; ShareActivity implements it, and ShareFragmentNumSel keeps a field of this
 * type.
 */
public interface ShareListener 
{    
}
