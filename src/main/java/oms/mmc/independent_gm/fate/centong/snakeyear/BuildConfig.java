package oms.mmc.independent_gm.fate.centong.snakeyear;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = false;
}
