/*
 * Stand-in for the S Memo (SAMM) save options com.samsung.samm.common.SOptionSAMM (not served by any
 * registry); named by ISAMMLibrary only, so it holds nothing.
 */
package com.samsung.samm.common;

public class SOptionSAMM {
}
