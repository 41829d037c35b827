package d.c.b.b.b.j;

import java.util.UUID;

/** Makes the ids of new items and categories. */
public final class j {
    public static String O() {
        return UUID.randomUUID().toString();
    }
}
