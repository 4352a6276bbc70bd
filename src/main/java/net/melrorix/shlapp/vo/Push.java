/*
 * Holds a flag string and a link URL, with a toString that prints both unquoted.
 */
package net.melrorix.shlapp.vo;

public class Push {
    public String flag;
    public String linkUrl;

    @Override
    public String toString() {
        return "Push{" +
                "flag=" + flag +
                ", linkUrl=" + linkUrl +
                '}';
    }
}
