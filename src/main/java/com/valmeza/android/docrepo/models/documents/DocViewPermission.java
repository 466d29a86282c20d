/*
 * Holds one item's permission flags as ints under the short JSON keys r, d, w and dw, and turns
 * each into a boolean where only the exact value 1 grants the right.
 */
package com.valmeza.android.docrepo.models.documents;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocViewPermission implements Serializable {


    /**
     * Read defaults to granted and the rest to denied; Gson builds instances through the
     * no-argument constructor, so keys missing from the JSON keep these values.
     */
    @SerializedName("r")
    private int read = 1;
    @SerializedName("d")
    private int delete = 0;
    @SerializedName("w")
    private int write = 0;
    @SerializedName("dw")
    private int download = 0;
    public DocViewPermission(){

    }

    public boolean canRead(){
        return this.read==1;
    }

    public boolean canWrite(){
        return  this.write==1;
    }

    public boolean canDelete(){
        return  this.delete==1;
    }

    public  boolean canDownload(){
        return  this.download ==1;
    }
    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getWrite() {
        return write;
    }

    public void setWrite(int write) {
        this.write = write;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }
}
