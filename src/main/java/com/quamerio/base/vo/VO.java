package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * The common type of the app's value objects: the list screens are typed on it (a team member,
 * a chat message, an info page), and a screen keeps its rows in its saved state.
 */
public class VO implements Serializable {
	private static final long serialVersionUID = 1L;
}
