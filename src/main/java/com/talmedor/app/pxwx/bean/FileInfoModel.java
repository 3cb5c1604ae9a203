/*
 * Serializable wrapper whose nested FileBean describes one shared file by its display name,
 * original name, extension and full path. The outer class has no fields; only FileBean holds data.
 */
package com.talmedor.app.pxwx.bean;

import java.io.Serializable;

/**
 * Holder of a shared file's bean (FileBean).
 */
public class FileInfoModel implements Serializable {

    /**
     * Serializable like its outer class, so a FileBean can be put in an Intent or Bundle on its
     * own.
     */
    public static class FileBean implements Serializable {
        private String name;
        private String oldName;
        private String fileExt;
        private String fileFullPath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOldName() {
            return oldName;
        }

        public void setOldName(String oldName) {
            this.oldName = oldName;
        }

        public String getFileExt() {
            return fileExt;
        }

        public void setFileExt(String fileExt) {
            this.fileExt = fileExt;
        }

        public String getFileFullPath() {
            return fileFullPath;
        }

        public void setFileFullPath(String fileFullPath) {
            this.fileFullPath = fileFullPath;
        }

    }
}
