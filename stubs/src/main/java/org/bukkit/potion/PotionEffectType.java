// Stand-in for the Bukkit API abstract class org.bukkit.potion.PotionEffectType: only the effect the plug-ins give.
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType LEVITATION = new PotionEffectType(25) {
        @Override
        public String getName() {
            return "LEVITATION";
        }
    };

    private final int id;

    protected PotionEffectType(int id) {
        this.id = id;
    }

    public abstract String getName();

    @Deprecated
    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return getName();
    }
}
