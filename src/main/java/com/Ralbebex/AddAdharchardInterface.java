/*
 * Single-method callback that hands one String value to its implementer.
 */
package com.Ralbebex;

public interface AddAdharchardInterface
{
    public void addAdhar(String text);
}
