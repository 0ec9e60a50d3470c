/*
 * Empty request object for a version check; it carries no fields.
 */
package com.app.chuanhuo.main.model;

public class CheckVersionRequest {

	public CheckVersionRequest(){
	}
}
