/*
 * AddSymtopmsAdapter calls this with a symptom's term, its id and false when the row icon is
 * tapped.
 */
package com.Ralbebex;

public interface AddSymtomps
{
   public void addSympompClick(String text,String id,Boolean flag);
}
