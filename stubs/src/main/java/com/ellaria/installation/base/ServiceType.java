/*
 * Stand-in for the installer framework, a host program that cannot be had.
 * Only the members the installer files call are here.
 */
package com.ellaria.installation.base;

/**
 * Services an action can ask the installer for.
 */
public enum ServiceType {
    INTERACTION_SERVICE
}
