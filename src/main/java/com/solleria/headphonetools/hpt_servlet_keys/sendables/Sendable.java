/*
 * Empty abstract base shared by authtoken, item and user, giving them one common type.
 */
package com.solleria.headphonetools.hpt_servlet_keys.sendables;

public abstract class Sendable {
}
