// Stand-in server: the console, the start of every plug-in here. java -jar stubs/target/stubs.jar <plugin jar>... loads each jar, then carries out one line a line from standard input until it ends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        for (String jar : args) {
            server.load(new File(jar));
        }
        System.out.println("Stand-in server ready: " + args.length + " plug-in(s) loaded, world \"world\"; type lines (see README).");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null;) {
            String answer = server.run(line);
            if (!answer.isEmpty()) {
                System.out.println(answer);
            }
        }
    }
}
