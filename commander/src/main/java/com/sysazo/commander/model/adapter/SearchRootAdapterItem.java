/*
 * Adds no members; every behaviour comes from AdapterItem unchanged.
 */
package com.sysazo.commander.model.adapter;

public class SearchRootAdapterItem extends AdapterItem {
}
