/*
 * Plain holder for a name and a cancel flag.
 */
package com.ixvario.cindyk.apitest.Events;

@SuppressWarnings("unused")
public class PlayersChoice {
    String Name;
    /**
     * Boxed Boolean, so it starts null, not false.
     */
    Boolean Cancel;

}
