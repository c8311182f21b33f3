/*
 * Moves experience between a player and a cauldron they own when they right-click it. The handler
 * first checks that the clicked block is a cauldron, that its location is registered in the
 * plugin's configuration map and that the clicking player owns it. It then converts the player's
 * levels and bar progress into a point total. If that total is positive, it is added to the
 * cauldron's stored experience and the player is reset to level 0. If the player has no experience
 * at all, the stored amount is paid out instead as an orb at the block.
 */
package com.syvavan.plugin.experiencecauldron.events.player;

import com.syvavan.plugin.experiencecauldron.CauldronConfiguration;
import com.syvavan.plugin.experiencecauldron.GTExperienceCauldronPlugin;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class eventPlayerInteract implements Listener {
    GTExperienceCauldronPlugin plugin;

    public eventPlayerInteract (GTExperienceCauldronPlugin passedPlugin){
        plugin = passedPlugin;
    }

    @EventHandler
    public void onPlayerInteract (PlayerInteractEvent event){
        Block block = event.getClickedBlock();

        // correct action
        if(!event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
            return;
        }

        // correct Block
        if (!this.plugin.isCauldronBlock(block)){
            return;
        }

        Player player= event.getPlayer();
        // Ownership is tested against the UUID's string form.
        String playerUUID = player.getUniqueId().toString();

        Location potentialCauldronLocation= block.getLocation();

        String locationKey = plugin.getCauldronLocation(potentialCauldronLocation);

        HashMap<String, CauldronConfiguration> cauldronConfigurations = plugin.getCauldronConfigurations();

        // Cauldrons whose location key has no stored configuration are ignored.
        if (!cauldronConfigurations.containsKey(locationKey)){
            return;
        }

        CauldronConfiguration cauldronConfig = cauldronConfigurations.get(locationKey);

        if (!cauldronConfig.doesBelongTo(playerUUID)){
            return;
        }
        int playerLevel = player.getLevel();
        float totalExperience = 0;
        float experienceRequiredNextLevel = 0;
        // 0-16, level squared plus (6 times level)
        if (playerLevel < 17){
            totalExperience = ( playerLevel * playerLevel ) + (6 * playerLevel);

        }
        // 32+, *4.5 -[level*162.5] +2220  or 4.5 times square minus (162.5 times level) plus 2220
        else if (playerLevel > 31){
            // Level 35 gives 5512.5 - 5687.5 + 2220 = 2045.
            totalExperience= (float) ((4.5 * (playerLevel * playerLevel)) - (162.5 * playerLevel) + 2220);
        }
        //17-31, *2.5 -[level*40.5] +360  or 2.5 times square minus (40.5 times level) plus 360
        else {
            // Level 20 gives 1000 - 810 + 360 = 550.
            totalExperience= (float) ((2.5 * (playerLevel * playerLevel)) - (40.5 * playerLevel) + 360);
        }

        // Points needed to finish the current level, with band edges at 15 and 30; for example,
        // level 20 needs 100 - 38 = 62.
        if (playerLevel < 15){
            //2level+7
            experienceRequiredNextLevel = (2 * playerLevel) +7;
        } else if (playerLevel > 30) {
            //9level - 158
            experienceRequiredNextLevel = (9 * playerLevel) - 158;
        } else {
            //5level-38
            experienceRequiredNextLevel = (5 * playerLevel) -38;
        }

        // getExp is the filled fraction of the bar, so at level 10 with half a bar this adds 0.5 *
        // 27 = 13.5, giving 173.5.
        totalExperience += (player.getExp() * experienceRequiredNextLevel);

        // A deposit always takes the player's entire experience. Only a player at level 0 with an
        // empty bar reaches the payout branch.
        if (totalExperience > 0){
            float previousCauldronExperience= cauldronConfig.getExperience();
            cauldronConfig.setExperience(previousCauldronExperience + totalExperience);

            player.setExp(0);
            player.setLevel(0);
        } else {
            float previousCauldronExperience= cauldronConfig.getExperience();
            // The cauldron is emptied before the orb spawns. The int cast drops fractions, so
            // 173.5 stored becomes a 173-point orb.
            cauldronConfig.setExperience(0);
            ExperienceOrb orb = player.getWorld().spawn(block.getLocation(), ExperienceOrb.class);
            orb.setExperience((int)previousCauldronExperience);
        }
    }
}
