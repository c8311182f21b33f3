// Stand-in server: registers each public @EventHandler method and calls it for events of its parameter's type.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    private static final class Handler {
        final Method method;
        final Listener listener;
        final Plugin plugin;

        Handler(Method method, Listener listener, Plugin plugin) {
            this.method = method;
            this.listener = listener;
            this.plugin = plugin;
        }
    }

    private final List<Handler> handlers = new ArrayList<Handler>();

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, inherited ones included, whereas Bukkit also
        // registers the listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(method, listener, plugin));
            }
        }
    }

    /** Calls every handler whose parameter type is the event's class or a supertype, in registration order. */
    @Override
    public void callEvent(Event event) {
        // Priority and ignoreCancelled are never read, whereas Bukkit runs handlers by priority
        // and skips ignoreCancelled handlers for cancelled events.
        for (Handler handler : new ArrayList<Handler>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException ex) {
                    Logger.getLogger(handler.plugin.getName()).log(Level.SEVERE,
                            "Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), ex.getCause());
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
    }
}
