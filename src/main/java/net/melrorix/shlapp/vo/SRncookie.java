/*
 * Holds one key and value pair as strings, and toString prints both without quotes.
 */
package net.melrorix.shlapp.vo;

public class SRncookie {
    public String key;
    public String value;

    @Override
    public String toString() {
        return "SRncookie{" +
                "key=" + key +
                ", value=" + value +
                '}';
    }
}
