package com.syvavan.plugin.playernotification.events.player;

import com.syvavan.plugin.playernotification.PlayerNotificationPlugin;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * On every join, this listener shows the player their name and UUID, then sends one GET
 * notification with the configured email, display name and UUID as query parameters.
 */
public class eventPlayerJoin implements Listener {
    PlayerNotificationPlugin plugin;
    public eventPlayerJoin(PlayerNotificationPlugin passedPlugin)
    {
        plugin = passedPlugin;
    }
    
    // Encodes a value for use as a URL query parameter
    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a null value, such as an absent "email" key, into the text
            // "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            // Java requires every platform to support UTF-8, so this fallback should not be
            // reached. If it were, the raw value would be appended unencoded.
            return String.valueOf(value);
        }
    }
    
    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent event) {
            final Player player = event.getPlayer();
    
            player.sendMessage("Your current Username is " + player.getDisplayName());
            player.sendMessage("Your current UniqueID is " + player.getUniqueId());
            
            // Now go do the notification thing...
            String notifyEmail = plugin.getConfig().getString("email");
            String notifyUserName = player.getDisplayName();
            String notifyUserUUID = player.getUniqueId().toString();
            
            final String USER_AGENT = "Mozilla/5.0";
            
            // So now, we open it up and make it go...
            String notificationUrl = "http://mc.notify.example/notify.php?check=1";
            
            // Now just append the parameters as if it was on a webpage...
            notificationUrl += "&notifyAddress=" + encodeParam(notifyEmail);
            // Each value is encoded on its own, so characters such as '&' or spaces in a display
            // name cannot break the query string.
            notificationUrl += "&notifyUserName=" + encodeParam(notifyUserName);
            notificationUrl += "&notifyUserUUID=" + encodeParam(notifyUserUUID);
            
            // The request runs off the main thread, so a slow or unreachable host never holds up
            // the server.
            final String requestUrl = notificationUrl;
            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, new Runnable() {
              @Override
              public void run() {
                try {
                  URL urlObject = new URL(requestUrl);
                  
                  // Now open the thing...
                  try {
                    HttpURLConnection con = (HttpURLConnection) urlObject.openConnection();
                    
                    // Now we set it up...
                    con.setRequestMethod("GET");
                    // Add request header
                    con.setRequestProperty("User-Agent", USER_AGENT);
                    // A host that never answers gives up after these, instead of holding the task.
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    // getResponseCode sends the request and blocks this task until a reply arrives.
                    int responseCode = con.getResponseCode();
                    // Only the status code is logged; the connection is then closed.
                    con.disconnect();
                    System.out.println("\nSending 'GET' request to URL : " + requestUrl + " (" + responseCode + ")");
                    
                  } catch (IOException ex) {
                    // Network failures are printed and swallowed, so a failed notification never
                    // stops the join.
                    ex.printStackTrace();
                  }
                  
                } catch (MalformedURLException ex) {
                  ex.printStackTrace();
                }
              }
            });
            
    }
}
