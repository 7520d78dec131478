/*
 * Bukkit item that takes an "id" or "id:data" string, e.g. "35:14" gives type 35, durability 14,
 * amount 1.
 */
package com.renviza.www.onlinemanage;

public class ItemStack extends org.bukkit.inventory.ItemStack {

	public ItemStack(String id) {
		
		super(Integer.parseInt(id.split(":")[0]),1);
		
		if (id.contains(":")) {
			
			this.setDurability(Short.parseShort(id.split(":")[1]));
		}
	}

	public void setTypeId(String id) {
		
		// A string without a colon changes only the type and keeps the current durability.
		this.setTypeId(Integer.parseInt(id.split(":")[0]));
		
		if (id.contains(":")) {
			
			this.setDurability(Short.parseShort(id.split(":")[1]));
		}
	}
	
}
