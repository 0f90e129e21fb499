package com.selberio.aaid_adha_msg;

/*
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name string, prefixed with this app's package name.
         */
        public static final String C2D_MESSAGE=
                "com.selberio.aaid_adha_msg.permission.C2D_MESSAGE";
    }
}
