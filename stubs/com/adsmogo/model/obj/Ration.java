/* Stand-in for the AdsMogo mediation SDK, which no registry serves: one network's share of a slot. */
package com.adsmogo.model.obj;

public class Ration {
	/** The network's ad space id. */
	public String key;
	/** The network's name. */
	public String name;

	public Ration(String key, String name) {
		this.key = key;
		this.name = name;
	}
}
