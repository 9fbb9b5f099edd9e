/*
 * Load priority levels stored in LoadConfig; every ConfigBuilder starts at PRIORITY_IMMEDIATE.
 */
package cc.vv.lkimagecomponent2.lib.mode;

public enum PriorityMode {
    PRIORITY_LOW,
    PRIORITY_NORMAL,
    PRIORITY_HIGH,
    PRIORITY_IMMEDIATE
}
