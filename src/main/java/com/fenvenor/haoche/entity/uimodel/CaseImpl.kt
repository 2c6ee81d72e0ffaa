/*
 * Case implementation that carries no state of its own.
 */
package com.fenvenor.haoche.entity.uimodel

class CaseImpl :Case{
}
