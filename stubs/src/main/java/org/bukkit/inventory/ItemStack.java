// Stand-in for Bukkit's ItemStack of the numeric-id era: an item id, its data value and its meta.
package org.bukkit.inventory;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {

    private int type;
    private short durability;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(int type) {
        this.type = type;
    }

    public ItemStack(int type, int amount) {
        this(type);
    }

    public int getTypeId() {
        return type;
    }

    public void setTypeId(int type) {
        this.type = type;
    }

    public short getDurability() {
        return durability;
    }

    public void setDurability(short durability) {
        this.durability = durability;
    }

    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }
}
