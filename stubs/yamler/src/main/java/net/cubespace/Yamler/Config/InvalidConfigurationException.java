// Stand-in for Yamler's InvalidConfigurationException: Yamler is not served by any registry here.
package net.cubespace.Yamler.Config;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
