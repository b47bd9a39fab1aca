package com.business.goter.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel

@Composable
fun HomeScreen(model: AppViewModel, nav: NavHostController) { ScreenFrame("HomeScreen", {}) { Text("TODO") } }
