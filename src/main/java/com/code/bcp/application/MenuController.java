/*
 * Declares an empty controller whose mappings fall under the path app.
 */
package com.code.bcp.application;

import org.springframework.web.bind.annotation.RequestMapping;

@RequestMapping(value = "app")
public class MenuController {
}
