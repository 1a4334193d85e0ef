/*
 * Holds the string keys of the plugin's messages, such as "cancelled", which the stop item passes
 * to the message sender. The keys are lower case with hyphens, as in "finish-new".
 */
package org.quamemex.message;

public class Messages
{

    /**
     * The fields are public static but not final, so any code can reassign a key, and every later
     * use reads the new value.
     */
    public static String FINALIZE = "finalize";
    public static String CREATE = "create";
    public static String DISABLED = "disabled";

    public static String STARTED = "started";
    public static String ERROR = "error";
    public static String RUBBER = "rubber";
    public static String EMPTY = "empty";
    public static String START = "start";
    public static String RESET = "reset";

    public static String FINISH_NEW = "finish-new";
    public static String FINISH_OLD = "finish-old";
    public static String FINISH_RECORD = "finish-record";

    public static String POINT = "point";
    public static String POINT_NEW = "point-new";
    public static String POINT_OLD = "point-old";
    public static String POINT_RECORD = "point-record";

    public static String FAILED = "failed";
    public static String NOTIFY = "notify";
    public static String CANCEL = "cancel";
    public static String PERMISSION = "permission";
    public static String UNKNOWN = "unknown";
    public static String MODE = "mode";
    public static String EXIST = "exist";
    public static String NOT_EXIST = "not-exist";
    public static String ENABLED = "enabled";
    public static String LIST = "list";
    public static String HELP = "help";

    public static String DELETE = "delete";
    public static String PARKOUR = "parkour";
    public static String RACE = "race";
    public static String TELEPORT = "teleport";
    public static String CANCELLED = "cancelled";
    public static String LEADERBOARD = "leaderboard";

}
