package com.braletor.example.web;

import com.braletor.framework.web.controller.AbstractFrameworkController;
import com.braletor.work.todo.model.dbto.site.FileResourceDbto;

import java.util.List;

import org.springframework.stereotype.Controller;

/**
 * The framework's status-code list and the document of the todo application's dbto classes.
 */
@Controller
public class FrameworkController extends AbstractFrameworkController {

    @Override
    protected List<Package> showIncludeDbtoPackages() {
        return List.of(FileResourceDbto.class.getPackage());
    }
}
