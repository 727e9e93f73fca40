/*
 * Holds the custom C2D_MESSAGE permission name as a constant.
 */
package com.fenvivex.tile.livescore;

public final class Manifest 
{
	public static final class permission {
	    public static final String C2D_MESSAGE = "com.fenvivex.tile.livescore.permission.C2D_MESSAGE";
	  }
    
    
 }
