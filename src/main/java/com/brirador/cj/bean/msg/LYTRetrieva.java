/*
 * Holds a plain set of retrieval fields: text, name, file type, a file flag and a target id. Its
 * getters and setters read and write them directly, with no checks.
 */
package com.brirador.cj.bean.msg;

import com.brirador.cj.api.bean.LYTBaseBean;

public class LYTRetrieva extends LYTBaseBean {
    private String text;
    private String name;
    private int  fileType;
    private boolean  isFile;
    private String  toId;

    public LYTRetrieva() {

    }

    public int getFileType() {
        return fileType;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    /**
     * The boolean field isFile is exposed through isFile and setFile, so as a bean property its
     * name is file.
     */
    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }
}
