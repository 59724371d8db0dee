/*
 * Callback that passes a position plus url, file name, category and path strings.
 */
package com.Ralbebex;

public interface DownloadFileImage
{
    public void onClickCity(int pos, String url, String fileName, String Catagory,String filepath);
}
