/*
 * Serializable holder for one listed file: its display name, full path and size text, with
 * name-path; as its string form.
 */
package com.td.cdispirit2017.module.filemanager;

import java.io.Serializable;

public class FileItem implements Serializable{
    /**
     * Must be numeric text, because FileManagerAdapter parses it with Double.parseDouble and
     * divides it by 1024.
     */
    private String size;
    private String name;
    private String path;


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return name + "-" + path + ";";
    }

}
