package com.soltanor;

/**
 * Stand-in for the ad service's banner positions: the pages only ask for none.
 */
public enum BannerPosition {
	NONE
}
