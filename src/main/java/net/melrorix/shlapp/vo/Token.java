/*
 * Holds a single flag string, and toString prints it without quotes.
 */
package net.melrorix.shlapp.vo;

public class Token {
    public String flag;

    @Override
    public String toString() {
        return "Token{" +
                "flag=" + flag +
                '}';
    }
}
