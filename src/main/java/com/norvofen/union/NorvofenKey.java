/*
 * String constants for role reports; createRole names the role-creation scene.
 */
package com.norvofen.union;

public class NorvofenKey {
    // 角色上报的场景类型
    public static class SCENETYPE_360 {
        public static final String createRole = "createRole";
    }
}
