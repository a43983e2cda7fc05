// Stand-in for Croppy's StorageType (com.lyrebirdstudio:croppylib): where an Auto request writes its result.
package com.lyrebirdstudio.croppylib.main;

public enum StorageType {
    CACHE
}
