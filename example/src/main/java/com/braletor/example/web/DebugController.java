package com.braletor.example.web;

import com.braletor.framework.web.controller.AbstractDebugController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The framework's debug endpoints under /debug, each provoking one kind of error.
 */
@Controller
@RequestMapping("/debug")
public class DebugController extends AbstractDebugController {
}
