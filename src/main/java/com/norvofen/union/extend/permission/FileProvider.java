/*
 * Exposes the support-library file provider under this package's own class name.
 */
package com.norvofen.union.extend.permission;

public class FileProvider extends android.support.v4.content.FileProvider {

}
