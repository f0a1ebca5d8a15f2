/*
 * Build-wide constants: a data folder path and two boolean switches, both currently false.
 */
package com.elravo.FifteenPuzzle.utils;

/**
 * Constants, which depends on project.
 */
@SuppressWarnings("unused")
public class Project {

    public static final String DATA_FOLDER = "/Android/data/com.elravo.FifteenPuzzles/";

    public static final boolean DEBUG = false;

    public static final boolean RELEASE_BUILD = false;

}
