/*
 * Callback that passes a file name, a multi-file flag and a position.
 */
package com.Ralbebex;

public interface removeFileFromList
{
    public void onFileRemoveLisner(String filename, boolean is_multi_file, int pos);
}
