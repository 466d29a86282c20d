/*
 * Gson maps the payload of an auto-refresh reply into this object. It holds four string lists, for
 * content, deleted content, directories and deleted directories, and a map from string keys to
 * DocumentModel. Each of the five starts null and stays null when its JSON key is absent, so
 * callers check for null before they iterate.
 */
package com.valmeza.android.docrepo.models.autorefresh;

import com.google.gson.annotations.SerializedName;
import com.valmeza.android.docrepo.models.documents.DocumentModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DocumentRefreshModel implements Serializable {



  /**
   * Setting null by hand matches the field default; Gson overwrites it only when the key is
   * present.
   */
  @SerializedName("content")
  private List<String> content = null;

  @SerializedName("deletedContent")
  private List<String> deletedContent = null;

  @SerializedName("dir")
  private List<String> dir = null;

  @SerializedName("deleteDir")
  private List<String> deleteDir = null;

  public List<String> getContent() {
    return content;
  }

  public List<String> getDeleteDir() {
    return deleteDir;
  }

  public List<String> getDeletedContent() {
    return deletedContent;
  }

  public List<String> getDir() {
    return dir;
  }

  public HashMap<String, DocumentModel> getDocMap() {
    return docMap;
  }

  public void setContent(List<String> content) {
    this.content = content;
  }

  public void setDeleteDir(List<String> deleteDir) {
    this.deleteDir = deleteDir;
  }

  public void setDeletedContent(List<String> deletedContent) {
    this.deletedContent = deletedContent;
  }

  public void setDir(List<String> dir) {
    this.dir = dir;
  }

  public void setDocMap(HashMap<String, DocumentModel> docMap) {
    this.docMap = docMap;
  }

  /**
   * Declared after its accessors; Gson binds by the "docMap" annotation, not by where the field
   * sits in the source.
   */
  @SerializedName("docMap")
  private HashMap<String, DocumentModel> docMap = null;





}
