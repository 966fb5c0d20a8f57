/**
 * Reads the server's answers: tags such as <user_id>12</user_id>, one per value.
 */
class Parsing {

    /** The text between <key> and </key>, or "" when the answer has no such tag. */
    String parseString(String response, String key) {
        String open = "<" + key + ">";
        int start = response.indexOf(open);
        if (start < 0) {
            return "";
        }
        start += open.length();
        int end = response.indexOf("</" + key + ">", start);
        return end < 0 ? "" : response.substring(start, end);
    }
}
