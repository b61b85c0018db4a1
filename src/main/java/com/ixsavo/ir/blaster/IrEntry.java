package com.ixsavo.ir.blaster;

/**
 * An IR code entry of the QuickSet SDK; IRBlaster declares an array of them but fills none.
 */
class IrEntry {
}
