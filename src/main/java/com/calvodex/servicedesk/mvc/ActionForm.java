/*
 * An empty form type with no fields or methods.
 */
package com.calvodex.servicedesk.mvc;

public class ActionForm {
}
