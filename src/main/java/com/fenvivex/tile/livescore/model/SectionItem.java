/*
 * Immutable header entry among Item rows: isSection is always true, and title and link are only
 * stored and read back.
 */
package com.fenvivex.tile.livescore.model;

/**
 * Header row of the player statistics list: the league stage and its championship code.
 */
public class SectionItem implements Item {

	private final String title;
	private final String link;

	public SectionItem(String title, String link) {
		this.title = title;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
