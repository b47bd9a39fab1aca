package com.business.goter.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.business.goter.ui.AppViewModel

@Composable
fun ComplaintsScreen(onBack: () -> Unit) { ScreenFrame("ComplaintsScreen", {}) { Text("TODO") } }
